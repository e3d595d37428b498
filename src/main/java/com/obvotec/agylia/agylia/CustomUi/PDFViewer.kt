/*
 * Opens the file read-only with PdfRenderer and lists its pages in a RecyclerView, rendering each
 * page to a bitmap as its row is bound. The activity owns the renderer: it is made in onCreate,
 * shared with PageAdaptor, and closed in onDestroy. If the file cannot be opened, the activity
 * finishes at once.
 */
package com.obvotec.agylia.agylia.CustomUi

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.R

import java.io.File
import java.io.IOException

/**
 * Shows the pdf named by the "FILE" extra, one page per row, with "TITLE" as the title.
 */
class PDFViewer : AppCompatActivity() {

    /**
     * Null until the file opens, and stays null after a failed open; onDestroy closes it only when
     * set.
     */
    private var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)
        // Without TITLE the file's own name is used, e.g. "guide.pdf" for a FILE of
        // "/docs/guide.pdf".
        supportActionBar?.title = intent.getStringExtra("TITLE") ?: File(intent.getStringExtra("FILE") ?: "").name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            val descriptor = ParcelFileDescriptor.open(File(intent.getStringExtra("FILE")!!), ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor)
        } catch (e: IOException) {
            // Returning here means no adapter is built over a renderer that was never made.
            finish()
            return
        }

        val pages = findViewById<RecyclerView>(R.id.pdf_pages)
        pages.layoutManager = LinearLayoutManager(this)
        pages.adapter = PageAdaptor(renderer!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        renderer?.close()
    }

    class PageAdaptor(private val renderer: PdfRenderer) : RecyclerView.Adapter<PageAdaptor.ViewHolder>() {

        class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pdf_page_item, parent, false)
            return ViewHolder(view as ImageView)
        }

        /**
         * Each page is drawn at the list's width when it is bound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val page = renderer.openPage(position)
            val parentWidth = (holder.imageView.parent as? View)?.width ?: 0
            // Before layout the parent's width is 0, so twice the page's own width is used
            // instead.
            val width = if (parentWidth > 0) parentWidth else page.width * 2
            // The height keeps the page's aspect ratio: a 612x792 page at width 1080 gives
            // 1080*792/612 = 1397, with integer division.
            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            // PdfRenderer allows only one open page at a time, so the page is closed before
            // another row binds.
            page.close()
            holder.imageView.setImageBitmap(bitmap)
        }

        override fun getItemCount(): Int {
            return renderer.pageCount
        }
    }
}
