// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_multiple_choice
// (R.layout.activity_multiple_choice): each property looks its view up by id, as MultipleChoiceActivity.kt uses it.
package kotlinx.android.synthetic.main.activity_multiple_choice

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.dormenia.jptz.R

val Activity.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)!!
