/*
 * Implements several unrelated callbacks over three untyped fields, each method casting them to
 * the types it needs. The constructor used therefore decides which methods can work: a method
 * called on an instance built for another purpose throws ClassCastException. The callbacks cover
 * ViewModel lookup, building captioned JPEGs from downloaded images, opening a contact from a
 * list, routing drawables to transcoders, forwarding failed requests and building a
 * TransportContext. Nothing is shared between calls beyond the three fields.
 */
package app.viewmodel

import app.async.TaskSource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import app.callbacks.IntCallback
import app.context.ContextHolder
import dialogs.CompanySelectDialog
import app.cache.DispatchHolder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.engine.Resource
import app.inject.GatewayProvider
import com.bumptech.glide.load.Options
import app.network.RequestCallback
import app.network.RequestDispatcher
import app.network.ResponseListener
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import app.tasks.TaskRunner
import app.transcode.BitmapTranscoder
import app.transcode.Transcoder
import app.transport.TransportClock
import app.transport.TransportComponent
import app.transport.TransportContext
import app.util3.AppHelpers
import app.util3.ContactActions
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlin.reflect.KClass

class ViewModelProviderImpl : IntCallback, TaskSource, Transcoder, GatewayProvider, RequestCallback {

    /**
     * Holds a ViewModelStore, a view, a URL list, a Context or another collaborator, depending on
     * the constructor.
     */
    val store: Any
    val factory: Any
    val extras: Any

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        this.store = store
        this.factory = factory
        this.extras = extras
    }

    constructor(flag: Boolean, store: Any, factory: Any, extras: Any) {
        this.store = store
        this.factory = factory
        this.extras = extras
    }

    /**
     * Takes extras first, unlike the other constructors, so callers must pass arguments in this
     * order.
     */
    constructor(extras: Any, store: Any, factory: Any) {
        this.extras = extras
        this.store = store
        this.factory = factory
    }

    /**
     * Keeps layout_items_all as store, lowerMargin as factory and rl_price_details as extras.
     */
    constructor(rootView: LinearLayout, layout_items_all: View, lowerMargin: View, rl_price_details: View) {
        this.store = layout_items_all
        this.factory = lowerMargin
        this.extras = rl_price_details
    }

    constructor(
        rootView: LinearLayout,
        headerLayout: LinearLayout,
        contentLayout: LinearLayout,
        footerLayout: LinearLayout,
        recyclerView: RecyclerView,
        titleView: TextView,
        messageView: TextView
    ) {
        // Keeps rootView, contentLayout and recyclerView in store, factory and extras.
        this.store = rootView
        this.factory = contentLayout
        this.extras = recyclerView
    }


    /**
     * The key forwarded to deliverResponse comes from store, not from name, together with the
     * status, error and data received here.
     */
    override fun onRequestFailed(name: String, status: Int, error: IOException?, data: ByteArray?, headers: Map<*, *>?) {
        val listener = factory as ResponseListener
        (extras as RequestDispatcher).deliverResponse(store as String, status, error, data, listener)
    }


    /**
     * Works only on an instance built by the first constructor; with any other, the casts below
     * throw.
     */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        val store = store as ViewModelStore
        val factory = factory as ViewModelProvider.Factory
        val extras = extras as CreationExtras
        // The store's map is the library's own, so the lookup, the requery and the creation with
        // the key under VIEW_MODEL_KEY (falling back to create without extras) go through
        // lifecycle's ViewModelProvider, which does exactly that.
        return ViewModelProvider(store, factory, extras).get(key, modelClass.java)
    }

    override fun mergeAllImages(emitter: TaskRunner.AddAllImageTask)
    {
        // A disposed emitter returns before any download, so nothing is emitted.
        if( emitter.isDisposed() ) return
        val imageUris = ArrayList<Uri?>()
        // store is the list of image URLs, factory the caption drawn under each image, and extras
        // the activity used as Context and cache directory.
        val dateTime = (store as ArrayList<String>)
        for (i in dateTime.indices) {
            val v: String = dateTime.get(i)
            // Creates the AppHelpers instance on first use, before randomSixDigitNumber is called.
            if (AppHelpers.instance == null) {
                AppHelpers.instance = AppHelpers()
            }
            val fnameRandom = StringBuilder()
                .append(AppHelpers.randomSixDigitNumber()).append("").toString()
            val single_line_text = (factory as String)
            val intArrayValue = (extras as KamOrderTrackingActivity)

            var imageUri:Uri? = null
            try {
                // Fetches the URL synchronously on the calling thread; a bad URL, a failed read or
                // a null decode result throws into the catch below, and that URL gets no Uri.
                val src: Bitmap = (When@{
                    val conn = URL(v).openConnection()
                    val iStream = conn.getInputStream()
                    return@When BitmapFactory.decodeStream(iStream)
                }).invoke()
                var w = src.getWidth()
                // Width is raised to at least 512, and the pads and text size follow from it: for
                // 512, the left pad is 15.36, the right pad 30.72 and the text size 25.
                if (w < 512)
                    w = 512
                val text = single_line_text.trim()
                val leftPad = w.toDouble()*0.03
                val rightPad = w.toDouble()*0.06
                val topPad = src.getHeight()*0.02

                val theTextPaint = TextPaint()
                theTextPaint.setColor(-16777216)
                theTextPaint.setStyle(Paint.Style.FILL)
                theTextPaint.setTextSize((w.toDouble()*0.05).toInt().toFloat())
                // Wraps the trimmed caption to w minus the right pad; for w 512 that is 481.28,
                // truncated to 481.
                val textLayout = StaticLayout(
                    text,
                    theTextPaint,
                    (w - rightPad).toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    1.0f,
                    true
                )

                // Canvas height is image height plus text height plus 6% of image height; a
                // 400-high image with 60 px of text gives 400 + 60 + 24 = 484.
                val h1 = (src.getHeight() + textLayout.getHeight() + (src.getHeight()*0.06)).toInt()
                val result: Bitmap = Bitmap.createBitmap(w, h1, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(result)
                canvas.drawColor(-1, PorterDuff.Mode.SRC_OVER)

                // The ImageView draws the source into a box the full canvas width and the source
                // height, so with its default scaling a narrower image is centred in the widened
                // row.
                val mutableLayoutContainer = ImageView(intArrayValue)
                mutableLayoutContainer.setImageBitmap(src)
                mutableLayoutContainer.measure(canvas.width, src.height)
                mutableLayoutContainer.layout(0, 0, canvas.width, src.height)
                mutableLayoutContainer.draw(canvas)

                // Moves below the image, then by the left and top pads, so the caption starts
                // inset under the picture.
                canvas.translate(0f, src.height.toFloat())
                canvas.translate(leftPad.toFloat(), topPad.toFloat())
                textLayout.draw(canvas)
                val mergedImag = File(intArrayValue.externalCacheDir, ".customer_order_img_"+fnameRandom+".jpeg")
                val fOut = FileOutputStream(mergedImag)
                // Writes a JPEG at quality 90 into the external cache directory.
                result.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
                fOut.flush()
                fOut.close()
                // getUriForFile throws unless the authority matches a declared FileProvider; the
                // catch below then skips this image.
                val photoURI = FileProvider.getUriForFile(intArrayValue, "com.example.orderapp.shop" + ".provider", mergedImag)
                imageUri = photoURI

            } catch (exception: java.lang.Exception) {
                exception.printStackTrace()
            }
            // Failed URLs add nothing, so the emitted list can be shorter than the input and its
            // positions need not match.
            if( imageUri != null ) imageUris.add(imageUri)
        }

        // Emits a single list after every URL has been tried, even if it is empty.
        emitter.onNext(imageUris);

    }

    override fun onValue(position: Int) {
        // factory is a list of maps whose "contact" entry is the phone number; a missing entry
        // passes null. store is the Context, and extras is the dialog cancelled afterwards.
        val phoneNumberStr: String? = ((factory as List<*>)[position] as Map<*, *>)["contact"] as String?
        ContactActions.openContact((store as Context), phoneNumberStr)
        (extras as CompanySelectDialog).dialog.cancel()
    }

    /**
     * Bitmap drawables are wrapped in a BitmapResource from store's pool and transcoded by
     * factory, GIFs go unchanged to extras, and any other drawable yields null.
     */
    override fun transform(resource: Resource<*>, options: Options): Resource<*>? {
        val drawable = resource.get() as Drawable
        return when (drawable) {
            is BitmapDrawable -> {
                val bitmap: Bitmap = drawable.bitmap


                val bitmapResource = BitmapResource.obtain(bitmap, (store as BitmapPool))
                return (factory as BitmapTranscoder).transform(bitmapResource, options)

            }
            is GifDrawable -> {
                (extras as Transcoder).transform(resource, options)
            }
            else -> {
                null
            }
        }
    }



    /**
     * store's gateway becomes the clock, and the Context comes from extras' context holder; both
     * are passed to the returned TransportContext.
     */
    override fun createGateway(): Any {

        val clock = (store as GatewayProvider).createGateway()
        val component = (factory as GatewayProvider).createGateway() as TransportComponent
        // This chain of casts throws ClassCastException if extras is not a DispatchHolder or its
        // holder's context is not a Context.
        val context = ((extras as DispatchHolder).contextHolder as ContextHolder).context as Context

        return TransportContext(clock as TransportClock, context)
    }

}
