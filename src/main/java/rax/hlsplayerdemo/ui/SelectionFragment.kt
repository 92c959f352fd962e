/*
 * Lets the user pick a start and end date and fetches draw results for that range, showing them
 * grouped by date in a RecyclerView. On view creation both date labels are set to today, and a
 * first request is sent for today alone. The two labels themselves hold the chosen range: the
 * picker callbacks write into them, and getData reads them back. getDrawList shows a progress
 * dialog and picks the endpoint from the DRAWTYPE argument. Its callback then shows a server error
 * message, shows the server's failure Message in txtEmpty, or parses the body and feeds
 * date-grouped pairs to the adapter.
 */
package rax.hlsplayerdemo.ui

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.IOException
import java.util.Calendar

import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.base.KotlinBaseFragment
import rax.hlsplayerdemo.extension.compareDates
import rax.hlsplayerdemo.extension.gone
import rax.hlsplayerdemo.extension.isInternet
import rax.hlsplayerdemo.extension.toast
import rax.hlsplayerdemo.extension.visible
import rax.hlsplayerdemo.listeners.Api_Hitter
import rax.hlsplayerdemo.listeners.draw_bean.DrawResponse
import rax.hlsplayerdemo.listeners.draw_bean.ErrorModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectionFragment : KotlinBaseFragment(R.layout.fragment_selection){

    /**
     * Set once in onViewCreated and never updated, so both pickers always open at the day the view
     * was created, not at the last picked date.
     */
    var date: Calendar? = null
    var progressDialog : ProgressDialog?=null

    /**
     * These hold today's parts as strings and are used only to build the first label text; picking
     * a date does not change them.
     */
    var SelectedDay: String = ""
    var SelectedMonth: String = ""
    var SelectedYear: String = ""
    companion object
    {
        // Argument key whose value is Pick or LuckyFour; when the argument is missing, the default
        // is Pick.
        const val DRAWTYPE="DrawType"
        const val Pick="0"
        const val LuckyFour="4"
    }
    /**
     * Lazy, so it is created on first use in onViewCreated, when the fragment is attached;
     * context!! throws if it is first touched while detached.
     */
    val adapter by lazy { DrawDateAdapter(context!!) }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtDate).setOnClickListener {
            startDateDialog()

        }


        requireView().findViewById<TextView>(R.id.txtDate1).setOnClickListener {
            endDateDialog()
        }
        requireView().findViewById<TextView>(R.id.txtShow).setOnClickListener {
            getData()
        }
        // Created again on each onViewCreated; touches outside the dialog do not dismiss it while
        // a request runs.
        progressDialog= ProgressDialog(context)
        progressDialog!!.setMessage("Wait a sec...")
        progressDialog!!.setCanceledOnTouchOutside(false)
        val recyclerView: RecyclerView =  requireView().findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
        adapter.clear()
        date = Calendar.getInstance()
        adapter.notifyDataSetChanged()
        SelectedYear = date!![Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, so month index 2 becomes "3"; nothing is zero-padded, so
        // day 5 of that month ends in "-3-5".
        SelectedMonth = (date!![Calendar.MONTH] + 1).toString()
        SelectedDay = date!![Calendar.DAY_OF_MONTH].toString()
        requireView().findViewById<TextView>(R.id.txtDate).text = "$SelectedYear-$SelectedMonth-$SelectedDay"
        requireView().findViewById<TextView>(R.id.txtDate1).text = "$SelectedYear-$SelectedMonth-$SelectedDay"
        // Passes txtDate as both start and end, so the first load covers only today.
        getDrawList( requireView().findViewById<TextView>(R.id.txtDate).text.toString(),
            requireView().findViewById<TextView>(R.id.txtDate).text.toString())

    }

    private fun getData() {
        if(!(isInternet())){
            toast("enable internet")
        }
        else{
            // The request goes out only when compareDates returns true for (start label, end
            // label); otherwise a toast is shown and nothing is fetched.
            if(compareDates(requireView().findViewById<TextView>(R.id.txtDate).text.toString(),requireView().findViewById<TextView>(R.id.txtDate1).text.toString()))
            {
                getDrawList( requireView().findViewById<TextView>(R.id.txtDate).text.toString(),
                    requireView().findViewById<TextView>(R.id.txtDate1).text.toString())
            }
            else
            {
                toast("End date cannot before start date")
            }
        }
    }

    /**
     * Writes the picked start date into txtDate in the same unpadded year-month-day form; the
     * picker's month is zero-based, hence month+1.
     */
    private fun startDateDialog() {
        DatePickerDialog(activity!!,
            { _, year, month, dayOfMonth ->
               requireView().findViewById<TextView>(R.id.txtDate).text = "$year-${month+1}-$dayOfMonth"
            },
            date!![Calendar.YEAR],
            date!![Calendar.MONTH],
            date!![Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Same as the start picker, but sets txtDate1, which getData reads as the end of the range.
     */
    private fun endDateDialog() {
        DatePickerDialog(activity!!,
            { _, year, month, dayOfMonth ->
                requireView().findViewById<TextView>(R.id.txtDate1).text = "$year-${month+1}-$dayOfMonth"
            },
            date!![Calendar.YEAR],
            date!![Calendar.MONTH],
            date!![Calendar.DAY_OF_MONTH]
        ).show()
    }
    override fun onResume() {
        super.onResume()
        // Sets HomePageActivity's shared index to 3 on every resume of this fragment.
        HomePageActivity.index = 3
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not outlive the fragment's view.
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    private fun getDrawList(drawDate: String, drawEndDate: String) {
        progressDialog!!.show()
        val gson = Gson()
        var call : Call<JsonObject>? = null
        // Any DRAWTYPE other than Pick selects the lucky draw call, not only LuckyFour.
        if((arguments?.getString(DRAWTYPE,Pick) ?: Pick)==Pick)
            // Both endpoints get the same two dates and the same third argument, "getDrawValue".
            call = Api_Hitter.ApiInterface().getDrawList(drawDate,drawEndDate,"getDrawValue")
        else
            call = Api_Hitter.ApiInterface().getLuckyDrawList(drawDate,drawEndDate,"getDrawValue")
        // enqueue is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch views directly.
        call?.enqueue(object : Callback<JsonObject>
        {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                progressDialog!!.hide()
                toast(t.message!!)

            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // This branch runs only when there is no body but an error body exists; the
                // converter from Api_Hitter.retrofit parses that error body into ErrorModel.
                if(response.body()==null&&response.errorBody()!=null) {

                    val converter =
                        Api_Hitter.retrofit!!.responseBodyConverter<ErrorModel>(
                            ErrorModel::class.java,
                            arrayOfNulls<Annotation>(0))
                    val error: ErrorModel?
                    try {
                        error = converter.convert(response.errorBody()!!)
                        // The progress dialog is hidden on both branches of this path.
                        Toast.makeText(activity, error?.message ?: "",Toast.LENGTH_SHORT).show()
                        progressDialog!!.hide()
                    } catch (e: IOException) {
                        progressDialog!!.hide()
                        toast(e.message.toString())
                        e.printStackTrace()
                    }
                }else if(response.body()!=null)
                {
                    // The response can arrive after the view is gone; then layout_draw is not
                    // found, and no list or label is touched, but the dialog is still hidden
                    // below.
                    if(view?.findViewById<LinearLayout>(R.id.layout_draw)!=null)
                    {
                        // A "Status" of "Failure" empties the list, hides the results layout and
                        // shows the server's "Message" text in txtEmpty instead.
                        if(response.body()!!.asJsonObject.get("Status").asString=="Failure")
                        {
                            adapter.clear()
                            adapter.notifyDataSetChanged()
                            requireView().findViewById<LinearLayout>(R.id.layout_draw).gone()
                            if(requireView().findViewById<TextView>(R.id.txtEmpty)!=null)
                                requireView().findViewById<TextView>(R.id.txtEmpty).visible()

                            requireView().findViewById<TextView>(R.id.txtEmpty).text = "${response.body()!!.asJsonObject["Message"].asString}"


                        }else
                        {
                            if(requireView().findViewById<TextView>(R.id.txtEmpty)!=null)
                            requireView().findViewById<TextView>(R.id.txtEmpty).gone()
                            requireView().findViewById<LinearLayout>(R.id.layout_draw).visible()

                            // Gson maps the raw JsonObject onto DrawResponse.
                            val drawResponse = gson.fromJson(response.body(), DrawResponse::class.java)
                            // group the draws by their date, keeping the server order
                            val data = drawResponse.drawData!!.groupBy { it!!.date }
                            // For draws d1, d2, d3 dated A, B, A, this gives [(A, [d1, d3]), (B,
                            // [d2])], one row per date.
                            val list = data.entries.map { Pair(it.key, it.value) }
                            // txtEmpty is hidden here, so this text is not visible.
                            requireView().findViewById<TextView>(R.id.txtEmpty).text=drawResponse.drawData!!.firstOrNull()?.date.toString()
                            // The adapter's contents are replaced: it is cleared, given the new
                            // list, and then notified.
                            adapter.clear()
                            adapter.add(list)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    progressDialog?.hide()
                }
            }
        })
    }

}
