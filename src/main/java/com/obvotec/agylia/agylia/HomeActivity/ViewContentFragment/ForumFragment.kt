package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.os.Bundle

import com.obvotec.agylia.agylia.BaseActivity

/**
 * The forum page of a "forum://…?loc=…" action: ChatBotFragment's signed page, with the scope's
 * api key ("secret") as the signing key and the signed-in user as the visitor.
 */
class ForumFragment : ChatBotFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        key = arguments?.getString("secret")
        val profile = (activity as BaseActivity).getUserProfileFromRealm()
        name = profile?.forname
        username = profile?.username
    }
}
