/*
 * Builds a fragment that plays one video full screen: newInstance stores the path string in the
 * argument bundle, and onCreateView inflates the layout, reads that path back, hands it to the
 * VideoView as a parsed URI and starts playback at once.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R

/**
 * Plays the video at the path passed in the arguments full screen.
 */
class FullScreenVideoFragment : Fragment() {

    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fullscreen_videoview, container,false)
        val videoView = view.findViewById<VideoView>(R.id.player_view)

        // getSerializable returns the String put here by newInstance, since String is
        // Serializable; a fragment created without those arguments throws at the !!.
        val path = arguments!!.getSerializable(VIDEOPATH) as String

        videoView.setVideoURI(Uri.parse(path))
        // start may be called before the video is prepared, because VideoView begins playing as
        // soon as preparation finishes.
        videoView.start()
        return view
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        private const val VIDEOPATH = "videopath"

        fun newInstance(videoPath: String): FullScreenVideoFragment {

            return FullScreenVideoFragment().apply {
               arguments = Bundle().apply {
                    putString(VIDEOPATH, videoPath)
                }
            }
        }
    }
}
