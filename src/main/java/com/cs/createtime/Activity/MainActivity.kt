/*
 * Runs the main screen: a navigation drawer holding a side-menu list, and a container that starts
 * on the dashboard fragment. onCreate binds the views and sends a user who is not logged in to
 * DomianActivity. It then builds the six menu entries, attaches the adapter, loads the dashboard
 * and shows the app version. Each tap goes through selectItem, which swaps the fragment, opens an
 * activity or toggles the expanded flag of entries 1–3. The adapter is rebuilt after each toggle
 * so the list redraws from the shared sideMenu list.
 */
package com.cs.createtime.Activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.cs.createtime.Adapters.SideMenuAdapter
import com.cs.createtime.Fragment.DashBoardFragmentNew
import com.cs.createtime.Models.SideMenu
import com.cs.createtime.R
import com.cs.createtime.Utils.UserPreferences
import com.cs.createtime.Utils.toast

class MainActivity : AppCompatActivity() {

    var itemSelectedPostion: Int = 0
    var sideMenuListView: ListView? = null
    var mDrawerLinear: RelativeLayout? = null
    var mSideMenuAdapter: SideMenuAdapter? = null
    private var sideMenuItems: Array<String>? = null
    private var sideMenuImages: Array<Int>? = null
    companion object{
        /**
         * Shared by every instance through the companion object; it is first assigned in onCreate,
         * so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var drawer: DrawerLayout
    }
    /**
     * Entry order is fixed by prepareSideMenuData, and selectItem relies on positions 0–5 matching
     * Home, Objection, Leave, Reports, Profile and Logout.
     */
    private val sideMenu: ArrayList<SideMenu> = ArrayList()
    lateinit var menu_employee_username: TextView
    lateinit var menu_employee_pos: TextView
    var version : TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawer = findViewById(R.id.drawer_layout)
        menu_employee_username = findViewById(R.id.menu_employee_username)
        menu_employee_pos = findViewById(R.id.menu_employee_position)
        version = findViewById(R.id.version)
        // A user who is not logged in gets a fresh task rooted at DomianActivity, because the
        // flags clear the existing back stack.
        if(!UserPreferences(this@MainActivity).isUserLogin())
        {
            var intent = Intent(this, DomianActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
            toast("Session Expired")

        }

        // Order matters: initSideMenu sets sideMenuListView, which setSideMenuAdapter dereferences
        // with !!, and the adapter needs the entries added by prepareSideMenuData.
        initSideMenu()
        prepareSideMenuData()
        setSideMenuAdapter()
        setFragment(DashBoardFragmentNew())

        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version_name = pInfo.versionName
            val version_code = pInfo.versionCode
            // For example, versionName "1.2" with versionCode 12 is shown as "V 1.2 (12)".
            this.version!!.text = "V $version_name ($version_code)"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }


        // selectItem already rebuilds the adapter for positions 1–3, so in those cases the list is
        // rebuilt twice per tap.
        sideMenuListView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectItem(position)
                setSideMenuAdapter()
            }


        // Scan installed apps for one (other than this app) requesting the mock location permission
        if (!Settings.Secure.getString(contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) {
            val pm = this.packageManager
            val packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA)
            for (applicationInfo in packages) {
                try {
                    // A package removed after the list was taken throws NameNotFoundException,
                    // which the catch below ignores so the scan moves on to the next app.
                    val packageinfo = pm.getPackageInfo(
                        applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS
                    )

                    // Get Permissions
                    val requestedPermissions = packageinfo.requestedPermissions

                    if (requestedPermissions != null) {
                        for (i in requestedPermissions.indices) {
                            if (requestedPermissions[i] ==
                                    "android.permission.ACCESS_MOCK_LOCATION"
                                &&
                                applicationInfo.packageName != this.packageName
                            ) {
                                break
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }
        }
    }

    /**
     * Toggles the start-edge drawer through the shared companion reference, so it works only after
     * onCreate has run.
     */
    fun menuClick() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            drawer.openDrawer(GravityCompat.START)
        }
    }

    fun initSideMenu() {
        mDrawerLinear = findViewById(R.id.left_drawer)
        sideMenuListView = findViewById(R.id.side_menu_list_view)
    }

    /**
     * Appends to sideMenu without clearing it, so a second call would duplicate every entry and
     * move the positions selectItem expects.
     */
    fun prepareSideMenuData() {

        val homeItem = SideMenu(
            resources.getString(R.string.menu_home), R.drawable.sidehome,true, false
        )
        sideMenu.add(homeItem)


        var objectionItem= SideMenu(
            "Objection", R.drawable.sideobjection_request,false, false
        )
        sideMenu.add(objectionItem)

        var leaveItem= SideMenu(
            "Leave", R.drawable.sideleave_request,false, false
        )
        sideMenu.add(leaveItem)


        var reportsItem= SideMenu(
            "Reports", R.drawable.sideobjection_report,false, false
        )
        sideMenu.add(reportsItem)

        val profileItem = SideMenu(
            "Profile", R.drawable.sideprofile, true, false
        )
        sideMenu.add(profileItem)

        val logoutItem = SideMenu(
            "Logout", R.drawable.sidelogout, true, false
        )
        sideMenu.add(logoutItem)


        // ORs the underline bit into the existing paint flags, so the other flags are kept.
        findViewById<TextView>(R.id.privacy_policy).setPaintFlags(findViewById<TextView>(R.id.privacy_policy).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            val uri = Uri.parse("https://vendor.example/privacy-policy.html")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }


        // The header text is read from UserPreferences each time this runs, and the position field
        // shows the employee number.
        menu_employee_username.text= UserPreferences(this).username()
        menu_employee_pos.text= UserPreferences(this).empNo()
    }

    /**
     * Builds a new adapter over the same sideMenu list on each call, so any isExpanded changes
     * appear on the next draw.
     */
    fun setSideMenuAdapter() {
        mSideMenuAdapter = SideMenuAdapter(this, R.layout.list_side_menu, sideMenu)
        sideMenuListView!!.adapter = mSideMenuAdapter
        mSideMenuAdapter!!.notifyDataSetChanged()
    }


    /**
     * Closes an open drawer first, and otherwise finishes the activity outright.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else
            finish()
    }

    /**
     * replace drops whatever fragment is in nav_host_fragment. commit is asynchronous, so the new
     * fragment is not attached when this returns.
     */
    fun setFragment(fragment: DashBoardFragmentNew) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.nav_host_fragment,
                fragment,
                "home_fragment"
            )
            .commit()
    }


    /**
     * Only the runtime class of the passed instance is used to build the Intent. The instance
     * itself is never shown.
     */
    fun setActivity(activity: Activity) {
        startActivity(Intent(this, activity::class.java))


    }

    fun selectItem(position: Int) {
        when (position) {
            0 -> {
                drawer.closeDrawer(GravityCompat.START)
                setFragment(DashBoardFragmentNew())
            }
            1-> {

                // Entries 1–3 act as an accordion: at most one is expanded. For example, if Leave
                // is open and Objection is tapped, Objection opens and Leave closes, and tapping
                // Objection again closes it.
                sideMenu[1].isExpanded = !(sideMenu[1].isExpanded)
                sideMenu[2].isExpanded = false
                sideMenu[3].isExpanded = false
                setSideMenuAdapter()
            }
            2->{


                sideMenu[1].isExpanded = false
                sideMenu[2].isExpanded = !(sideMenu[2].isExpanded)
                sideMenu[3].isExpanded = false
                setSideMenuAdapter()
            }
            3->{


                sideMenu[1].isExpanded=false
                sideMenu[2].isExpanded=false
                sideMenu[3].isExpanded=  !(sideMenu[3].isExpanded)
                setSideMenuAdapter()
            }
            4->{
                drawer.closeDrawer(GravityCompat.START)
                setActivity(ProfileActivity())
            }
            5->{
                // The Logout entry at position 5 leaves the drawer as it is and hands this
                // activity to restrictedLocationPopup.
                restrictedLocationPopup(this@MainActivity)
            }
        }
    }







}
