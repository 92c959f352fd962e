/*
 * Each screen change builds a new fragment by reflection from its class, gives it the bundle as
 * arguments, and passes it with its tag to a FragmentBehaviour inside one transaction, which the
 * calling method then commits. Of these methods, only navigateToFragment also records a back-stack
 * entry, named by the tag, so Back returns to the earlier screen.
 */
package rax.hlsplayerdemo.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Shows fragments in the container given at construction, each tagged with its class's simple name.
 */
open class KotlinBaseActivity(private val container: Int = 0) : AppCompatActivity() {

    fun addFragment(fragmentClass: Class<out Fragment>, bundle: Bundle?, tag: String) {
        transaction(FragmentAdd(container), fragmentClass, bundle, tag).commit()
    }

    fun navigateToFragment(fragmentClass: KClass<out Fragment>, bundle: Bundle? = null) {
        val tag = fragmentClass.java.simpleName
        transaction(FragmentReplace(container), fragmentClass.java, bundle, tag).addToBackStack(tag).commit()
    }

    /** Rebuilds the view of the fragment shown under this tag. */
    fun refreshFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return
        // commitNow runs each step at once, so the detach has torn the view down before the attach
        // builds a new one on the same fragment instance; an unknown tag does nothing.
        supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        supportFragmentManager.beginTransaction().attach(fragment).commitNow()
    }

    fun openActivity(activityClass: KClass<*>) {
        startActivity(Intent(this, activityClass.java))
    }

    private fun transaction(behaviour: FragmentBehaviour, fragmentClass: Class<out Fragment>, bundle: Bundle?, tag: String) =
        supportFragmentManager.beginTransaction().also {
            // Class.newInstance needs a public no-argument constructor and throws otherwise.
            behaviour.execute(it, fragmentClass.newInstance().apply { arguments = bundle }, tag)
        }
}
