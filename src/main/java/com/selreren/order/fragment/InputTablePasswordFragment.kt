/*
 * Checks a table password for the table the activity last scanned, then loads that table's detail
 * and moves on to the merchant screen. The two requests run in sequence. Only a successful check
 * stores the password and starts the detail request. Only a successful detail request updates the
 * activity's table and navigates. A failed detail request leaves the user on this screen.
 */
package com.selreren.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.tabledetail.TableDetail
import unnamed.SpUtils

/**
 * The table is open and asks for its password: a right one is kept (table_psw) for the next scan,
 * and the menu opens.
 */
class InputTablePasswordFragment : OrderFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_table_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.setToolbarTitle(getString(R.string.input_table_password))
        view.findViewById<View>(R.id.password_confirm).setOnClickListener { verifyPassword() }
    }

    private fun verifyPassword() {
        // Surrounding spaces are trimmed, so a password made only of spaces counts as empty and no
        // request is sent.
        val password = requireView().findViewById<EditText>(R.id.table_password).text.toString().trim()
        if (password.isEmpty()) {
            Toast.makeText(mainActivity, R.string.input_table_password, Toast.LENGTH_SHORT).show()
            return
        }
        // With no scanned table an empty tableUsingId is sent.
        val tableUsingId = mainActivity.getOpenTable()?.tableUsingId ?: ""
        Rc.Rs(OrderMainActivity.getApi().verifyTablePassword(mapOf("tableUsingId" to tableUsingId, "password" to password)),
                object : ResponseApi<Any>() {
                    override fun success(data: Any?) {
                        // The trimmed password is stored, the same one that passed the check.
                        SpUtils.putString(mainActivity, "table_psw", password)
                        requestTableDetail(tableUsingId)
                    }

                    override fun fail(msg: String?) {
                        Toast.makeText(mainActivity, R.string.table_password_wrong, Toast.LENGTH_SHORT).show()
                    }
                }, this)
    }

    private fun requestTableDetail(tableUsingId: String) {
        val query = mapOf("tableUsingId" to tableUsingId, "userId" to (mainActivity.getAccount()?.id ?: ""))
        Rc.Rs(OrderMainActivity.getApi().getTableDetail(query), object : ResponseApi<TableDetail>() {
            override fun success(data: TableDetail?) {
                // Every allergen of the loaded table is marked selected before the detail reaches
                // the activity. A null detail or a null list skips the marking, yet the detail is
                // still passed on and the screen still navigates.
                data?.allergenList?.forEach { it.select = true }
                mainActivity.setTableDetail(data)
                NavHostFragment.findNavController(this@InputTablePasswordFragment)
                        .navigate(R.id.action_inputTablePasswordFragment_to_merchantFragment)
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }
}
