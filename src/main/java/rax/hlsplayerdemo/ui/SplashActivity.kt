/*
 * Shows a full-screen splash with a fading GIF logo, then decides where to go when the fade-in
 * ends. The activity is its own animation listener, so onAnimationEnd makes that choice. With a
 * connection it opens HomePageActivity and closes itself; without one it shows a dialog that
 * cannot be dismissed.
 */
package rax.hlsplayerdemo.ui

import android.os.Bundle
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog

import pl.droidsonroids.gif.GifImageView

import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.base.KotlinBaseActivity
import rax.hlsplayerdemo.extension.isInternet

class SplashActivity : KotlinBaseActivity(),
    Animation.AnimationListener {
    private var fadein: Animation? = null
    private var applogo: GifImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.activity_splash)
        applogo = findViewById<GifImageView>(R.id.applogo)
        fadein = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        fadein!!.setAnimationListener(this)
        // Attaching the animation to the logo is what later triggers onAnimationEnd, the only
        // place navigation happens.
        applogo!!.setAnimation(fadein)
    }

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        if (!(isInternet())) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Connection Error")
            // The dialog has no buttons and cannot be cancelled, so without a connection the user
            // stays here.
            builder.setCancelable(false)
            builder.setMessage("Please Check Your Internet Connection")
            val alertDialog = builder.create()
            alertDialog.window!!.setDimAmount(0.7f)
            alertDialog.show()
        } else {
            openActivity(HomePageActivity::class)
            // finish removes the splash, so going back from the home screen does not return to it.
            finish()
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}

}
