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
        show(FragmentAdd(container), fragmentClass, bundle, tag)
    }

    fun navigateToFragment(fragmentClass: KClass<out Fragment>, bundle: Bundle? = null) {
        show(FragmentReplace(container), fragmentClass.java, bundle, fragmentClass.java.simpleName)
    }

    /** Rebuilds the view of the fragment shown under this tag. */
    fun refreshFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return
        supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        supportFragmentManager.beginTransaction().attach(fragment).commitNow()
    }

    fun openActivity(activityClass: KClass<*>) {
        startActivity(Intent(this, activityClass.java))
    }

    private fun show(behaviour: FragmentBehaviour, fragmentClass: Class<out Fragment>, bundle: Bundle?, tag: String) {
        val fragment = fragmentClass.newInstance().apply { arguments = bundle }
        val transaction = supportFragmentManager.beginTransaction()
        behaviour.execute(transaction, fragment, tag)
        if (behaviour is FragmentReplace) transaction.addToBackStack(tag)
        transaction.commit()
    }
}
