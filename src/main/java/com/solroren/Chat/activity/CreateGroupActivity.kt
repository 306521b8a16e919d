/*
 * Hosts the chat navigation graph and picks its start screen from the "destination" string in the
 * intent's "bundle" extra: group creation, group editing, or the group wallpaper screen. onCreate
 * finds the NavHostFragment and inflates the graph. navigate then sets the start destination,
 * installs the graph with the arguments and wires the action bar. appBarConfiguration is only
 * assigned inside navigate, so up navigation relies on one of the three branches having run.
 */
package com.solroren.Chat.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.solroren.R

class CreateGroupActivity : AppCompatActivity() {

    lateinit var navController: NavController
    lateinit var navHostFragment: NavHostFragment
    lateinit var graph: NavGraph
    lateinit var appBarConfiguration: AppBarConfiguration


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        graph = navHostFragment.navController.navInflater.inflate(R.xml.chat_nav_graph)
        navController = navHostFragment.navController
        supportActionBar?.hide()
        val bundle = intent.getBundleExtra("bundle")
        val destination = bundle?.getString("destination")
        // A missing bundle or any other destination string matches no branch, so navigate is never
        // called and no graph is set.
        when(destination){
            "create" -> {
                val data = Bundle()
                data.putBoolean("isEdit", false)
                navigate(R.id.createGroupFragment, data)
            }
            "edit" -> {
                val group = bundle?.getSerializable("group")
                val data = Bundle()
                data.putSerializable("group", group)
                data.putBoolean("isEdit", true)
                navigate(R.id.createGroupFragment, data)
            }
            "wallpaper" -> {
                val group = bundle?.getSerializable("group")
                // The wallpaper screen keeps the caller's isEdit and falls back to false when the
                // key is absent.
                val isEdit = bundle?.getBoolean("isEdit", false)
                val data = Bundle()
                data.putSerializable("group", group)
                data.putBoolean("isEdit", isEdit ?: false)
                navigate(R.id.groupWallpaperFragment, data)
            }
        }
    }

    fun navigate(destination: Int, param: Bundle) {
        // The start destination is changed on the graph before setGraph because setGraph opens at
        // it and hands param to it as its arguments.
        graph.setStartDestination(destination)
        navController.setGraph(graph, param)
        NavigationUI.setupActionBarWithNavController(this, navController)
        setupNavigation()
    }

    private fun setupNavigation() {
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }


}
