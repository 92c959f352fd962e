/*
 * Home screen with four entry points: live TV, two draw-selection entries and contact.
 * onViewCreated sends every tap to onClick. For the three screens that need the network, onClick
 * checks the connection first and otherwise only shows a toast. After that check it asks
 * baselistener to navigate; contact opens with no check. onResume sets HomePageActivity.index to 1
 * so the activity's toolbar buttons know the home screen is showing.
 */
package rax.hlsplayerdemo.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.base.KotlinBaseFragment
import rax.hlsplayerdemo.extension.isInternet
import rax.hlsplayerdemo.extension.toast
import rax.hlsplayerdemo.ui.contact.ContactFragment

class HomeFragment : KotlinBaseFragment(R.layout.fragment_home), View.OnClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<ImageView>(R.id.live_tv).setOnClickListener(this)
        this.view!!.findViewById<ImageView>(R.id.draw_tv).setOnClickListener(this)
        this.view!!.findViewById<ImageView>(R.id.contact_us).setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.lucky_four).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Ids other than the four registered above fall through and do nothing.
        when (v!!.id) {
            R.id.lucky_four -> {
                if (!isInternet()) {
                    toast("enable internet")
                } else {
                    // DRAWTYPE separates the two ways into SelectionFragment: LuckyFour from the
                    // lucky_four row, Pick from draw_tv.
                    baselistener.navigateToFragment(SelectionFragment::class, Bundle().apply { putString(SelectionFragment.DRAWTYPE, SelectionFragment.LuckyFour) })

                }
            }
            R.id.draw_tv -> {
                if (!isInternet()) {
                    toast("enable internet")
                } else {
                    baselistener.navigateToFragment(SelectionFragment::class, Bundle().apply { putString(SelectionFragment.DRAWTYPE, SelectionFragment.Pick) })

                }
            }
            R.id.live_tv -> {
                if (!isInternet()) {
                    toast("enable internet")
                } else {
                    // Live TV opens without arguments, unlike the two selection entries, which
                    // pass a draw type.
                    baselistener.navigateToFragment(JwLiveTvFragment::class)

                }
            }

            R.id.contact_us -> {
                baselistener.navigateToFragment(ContactFragment::class)
            }
        }
    }
    /**
     * Returns the id that the Fragment base class holds for this fragment.
     */
    fun id(): Int{
        return id
    }

    override fun onResume() {
        super.onResume()
        // The activity's refresh and home buttons read this value, so it has to be set each time
        // the screen comes back into view.
        HomePageActivity.index=1
    }

}
