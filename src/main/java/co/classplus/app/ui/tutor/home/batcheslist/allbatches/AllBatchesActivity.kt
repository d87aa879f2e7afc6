/*
 * Inflates the all-batches layout through its view binding, hides the theme's action bar and
 * titles the layout's own toolbar. Callers start it through newIntent, which puts an integer type
 * into the extras under PARAM_TYPE.
 */
package co.classplus.app.ui.tutor.home.batcheslist.allbatches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.layouts.ActivityAllBatchesBinding

/** The batches archive screen: its layout with the toolbar titled. */
class AllBatchesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAllBatchesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout brings its own toolbar.
        supportActionBar?.hide()
        binding.toolbarAllBatches.title = "All batches"
    }

    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"

        @JvmStatic
        fun newIntent(context: Context, type: Int): Intent =
            Intent(context, AllBatchesActivity::class.java).putExtra(PARAM_TYPE, type)
    }
}
