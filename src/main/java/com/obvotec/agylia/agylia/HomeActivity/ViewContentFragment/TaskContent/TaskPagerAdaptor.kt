/*
 * Supplies the three tabs of the task view pager: instructions, submission and comments. getItem
 * builds each page's fragment from the item, task item and landing fragment given to the
 * constructor. FragmentStatePagerAdapter calls getItem whenever it needs a page, and getCount
 * fixes the number of pages at three.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment

class TaskPagerAdaptor(fm: FragmentManager, private var item: CatalogueItem,
    private var taskItem : TaskItem,private var taskFragment: TaskLandingFragment) : FragmentStatePagerAdapter(fm) {
    private val ARG_OBJECT = "object"
    private var instructionsFragment :InstructionsFragment? = null
    private var commentsFragment :CommentsFragment? = null
    private var submitFragment :SubmitFragment? =null

    override fun getItem(position: Int): Fragment {
        // Positions 0 and 1 are matched explicitly, and every other position, which with a count
        // of three is only 2, gives the comments tab.
        return when (position) {
            0 -> {
                InstructionsFragment(item,taskItem,taskFragment)
            }
            1 -> {
                SubmitFragment(item,taskItem,taskFragment)
            }
            else -> {
                CommentsFragment(taskItem)
            }
        }
    }

    /**
     * Titles follow the same order as getItem, and the "OBJECT" label applies only to positions
     * above 2, which getCount never produces.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when(position) {
            0 -> {
                "Instructions"
            }
            1 -> {
                "Submission"
            }
            2 -> {
                "Comments"
            }
            else ->{
                "OBJECT ${(position + 1)}"
            }
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
