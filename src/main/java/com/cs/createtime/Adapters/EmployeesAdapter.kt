/*
 * Lists employees in a RecyclerView with one checkbox per employee, labelled "empNo - empName". On
 * each bind, a checkbox is ticked when the employee's empNo is in the shared
 * ReportsActivity.selectedIds. A user tap calls itemSelectedListener or itemDeSelectedListener
 * with the row position. The adapter only reads selectedIds and never writes to it, so keeping
 * that list in step is left to the listeners' owner.
 */
package com.cs.createtime.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Activity.ReportsActivity
import com.cs.createtime.Models.EmeployeeSelect.Data
import com.cs.createtime.R
import com.cs.createtime.Utils.LanguagePreferences

class EmployeesAdapter(
        var context: Context, var employees: List<Data?>?, var allSelected: Boolean, var activity: Activity) :
        RecyclerView.Adapter<EmployeesAdapter.MyViewHolder>() {
    var inflater: LayoutInflater
    /**
     * This and itemDeSelectedListener must be assigned before the user taps a checkbox, because
     * the !! operator throws when they are null.
     */
    var itemSelectedListener: ((Int) -> Unit)? = null
    var itemDeSelectedListener: ((Int) -> Unit)? = null


    init {
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View
        // Both branches inflate R.layout.list_employees, so the row layout is the same whatever
        // the language preference.
        if (LanguagePreferences(context).Language().equals("En", true)) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.list_employees, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.list_employees, parent, false
            )
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The employees list and every entry in it must be non-null, or the !! operator throws
        // here.
        holder.checkBox.setText(employees!!.get(position)!!.empNo+" - "+employees!!.get(position)!!.empName)

        // selectedIds is read again on every bind. A checkbox changes only after its row is
        // rebound, for example after a notify call.
        val selectedIds: List<String> = ReportsActivity.selectedIds
        if(selectedIds.contains(employees!!.get(position)!!.empNo)){
            holder.checkBox.isChecked=true
        }else{
            holder.checkBox.isChecked=false
        }

        // Only react to user taps, not to the programmatic check above
        holder.checkBox.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed)
            {
                if (isChecked) {
                    // The position passed is the one captured at bind time, not one looked up when
                    // the tap happens.
                    itemSelectedListener!!.invoke(position)
                } else {
                    itemDeSelectedListener!!.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return employees!!.size
    }

    /**
     * The holder finds the cb_name checkbox once per inflated row and reuses it across binds.
     */
    inner class MyViewHolder internal constructor(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var checkBox: CheckBox

        init {

            checkBox = convertView.findViewById(R.id.cb_name)



        }


    }

}
