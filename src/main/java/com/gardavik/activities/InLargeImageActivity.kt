/*
 * Shows a single image by loading the URL from the IMAGE_URL intent extra into an ImageView with
 * Picasso.
 */
package com.gardavik.activities

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.gardavik.R
import com.squareup.picasso.Picasso

class InLargeImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_large_image)
        val img = findViewById<ImageView>(R.id.ivInLarge)
        val url = intent.getStringExtra("IMAGE_URL")
        Log.i("printImages", "$url")
        // A missing or empty URL leaves the view blank; surrounding whitespace is trimmed before
        // loading.
        if (!(url.isNullOrEmpty())) {
            Picasso.get()
                .load(url.trim())
                .into(img)
        }
    }
}
