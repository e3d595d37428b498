/*
 * Builds the home screen's rows and tiles from the application config, the catalogue service and
 * the user's sign-in state. buildRows maps each configured item through buildRow, whose source
 * field decides where the entries come from. updateRows posts the result to the rows LiveData,
 * which the home fragment observes. getTiles picks a tile set by sign-in state, and
 * getItemsForTile parses a tile's action URI and routes on its host to find the entries.
 */
package com.obvotec.agylia.agylia.HomeActivity.HomeFragment

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry

class HomeViewModel(application: Application): AndroidViewModel(application) {

    companion object {
        private const val TAG = "HomeViewModel"
    }

    /**
     * updateRows posts to this; rowsLiveData exposes the same object as read-only.
     */
    val rows = MutableLiveData<List<HomeItemRow>>()


    val rowsLiveData: LiveData<List<HomeItemRow>>
        get() = rows

    public fun buildRows():List<HomeItemRow>{
        val context = getApplication<AgyliaApplication>()

        // The application config and its items must already be loaded; otherwise !! throws.
        var items = context.applicationConfig!!.items!!


        return items.map {
           buildRow(it)
        }

    }

    public fun buildRowForPlaylistName(name: String):HomeItemRow?{
        val context = getApplication<AgyliaApplication>()
        Log.d("ITEMS", name)
        var items = context.applicationConfig!!.items!!

        // Uses the first item whose title matches exactly; later items with the same title are
        // ignored.
        val item = items.firstOrNull{item -> item.title == name}

        if(item != null){
            return buildRow(item)
        }
        else{
            return null
        }

    }

    public fun buildRow(homeItem: HomeItem):HomeItemRow{

        val context = getApplication<AgyliaApplication>()

        var homeItemRow = HomeItemRow()
        homeItemRow.title = homeItem.title
        homeItemRow.sortType = homeItem.sort

        // An unknown source gives a row with a title and sort type but no entries.
        when(homeItem.source){
            "static" -> {

                // Signed-out users get an empty static row.
                if(context.userProfileService.isSignedIn()){
                    for (defaultItem in homeItem.defaultItems!!) {
                        homeItemRow.entries.add(defaultItem)
                    }
                }


            }
            "catalogue" ->{
                var items = context.catalogueService.getFilteredItems(homeItem.filter, homeItem.params)

                for(item in items){
                    homeItemRow.entries.add(item.ToHomeItemEntry())
                }
            }
            "dynamic" ->{
                // Unlike the catalogue branch, the item's filter goes in the second argument and
                // "dynamic" is the first.
                val items = context.catalogueService.getFilteredItems("dynamic", homeItem.filter)

                for(item in items){
                    homeItemRow.entries.add(item.ToHomeItemEntry())
                }
            }
        }

        return homeItemRow
    }

    public fun updateRows(){
        // postValue can be called from any thread; the value arrives on the main thread, and if
        // several posts come before delivery, only the last one is kept.
        rows.postValue(buildRows())
    }


    /**
     * The JVM name is changed because this property's default getter would clash with getTiles()
     * below.
     */
    @get:JvmName("tilesValue") val tiles: List<HomeTile> get() = getTiles()
    public fun getTiles(): List<HomeTile>{

        var context = getApplication<AgyliaApplication>()

        val isAuthenticated = context.userProfileService.isSignedIn()


        val tileSetName = if (isAuthenticated) "authenticated" else "unauthenticated"

        // If there is no tiles list, or no set has the wanted name, an empty list is returned.
        return context.applicationConfig!!.tiles?.firstOrNull{ config ->
            config.name == tileSetName
        }?.tiles ?: emptyList()

    }

    public fun getItemsForTile(tile: HomeTile):List<HomeItemEntry>{

        var action = Uri.parse(tile.action)

        var context = getApplication<AgyliaApplication>()

        // Both values are null if the URI lacks that query parameter.
        var listKey = action.getQueryParameter("name")
        var filter = action.getQueryParameter("filter")

        when(action.host){
            "static" -> return context.catalogueService.getFilteredItems("static", filter).map { item -> item.ToHomeItemEntry() }

            "dynamic" -> return context.catalogueService.getFilteredItems("dynamic", filter).map { item -> item.ToHomeItemEntry() }

            "catalogue" -> return context.catalogueService.getFilteredItems("category", listKey).map { item -> item.ToHomeItemEntry() }
                
            "system" -> {
                if (listKey != null) {
                    // System tiles reuse a home row chosen by its title; its entries are returned
                    // after doSort is called on that row.
                    var row = buildRowForPlaylistName(listKey);

                    if(row != null){
                        row.doSort()
                        return row.entries
                    }
                    else{
                        return emptyList()
                    }
                }else{
                    Log.e(TAG, "Unable to build items for tile with action ${tile.action}")
                    return emptyList()
                }
            }

            else ->{
                Log.e(TAG, "Unable to build items for tile with action ${tile.action}")
             return emptyList()
            }
        }

    }

}
