/*
 * Shows posters in a two-column grid whose adapter is filled by one server request made in
 * onCreate. The request runs on the io scheduler and its list reaches posterAdapter.addItems on
 * the ui scheduler. A failure shows a toast with the server's message or a fixed text. onDestroy
 * disposes the request through compositeDisposable.
 */
package co.classplus.app.ui.tutor.grow

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.poster.share.PosterAdapter
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable

/** The posters from the server in a two-column grid; a tap opens EditPosterActivity (PosterAdapter). */
class PostersActivity : AppCompatActivity() {

    private val compositeDisposable = CompositeDisposable()
    private val posterAdapter = PosterAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Posters"
        setContentView(RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@PostersActivity, 2)
            adapter = posterAdapter
        })

        val component = (application as ClassplusApplication).component()
        val dataManager = component.dataManager()
        compositeDisposable.add(
            dataManager.getApi().getPosters(dataManager.accessToken)
                .subscribeOn(component.schedulerProvider().io())
                .observeOn(component.schedulerProvider().ui())
                .subscribe({ posterAdapter.addItems(it.getData()) }, {
                    // The server text is shown only for a RetrofitException whose errorMessage is
                    // non-null.
                    val message = (it as? RetrofitException)?.errorMessage ?: "Could not load the posters"
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                })
        )
    }

    override fun onDestroy() {
        // Cancels an unfinished request so its callback never touches the destroyed activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
