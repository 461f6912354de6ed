/*
 * Shows the updates for one news item. start() puts the id into the "news_id" extra. onCreate
 * inflates the layout, fails fast if a required child view is missing, builds the binding, reads
 * the id back and observes the view model's data for that id. Each value the view model emits gets
 * a fresh UpdateListAdapter on the list.
 */
package com.evravan.jewelflowpro.news.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ActionDispatcher
import app.base.BaseActivity
import com.google.gson.internal.b_2
import com.evravan.jewelflowpro.R
import app.ui.dialogs.ToolbarHelper
import headingbinding.HeadingBinding
import news.NewsViewModel
import utils.setupRecyclerView
import utils.setupTextView
import updates.UpdateListAdapter

class NewsUpdatesActivity : BaseActivity() {
    lateinit var binding: HeadingBinding
    private val viewModel by viewModels<NewsViewModel>()
    /**
     * Stays "" when the activity is opened without a "news_id" extra, and that empty id is still
     * passed to loadNews.
     */
    private var newsId = ""

    companion object {
        @JvmField val DEFAULT_INDEX = 0

        @JvmStatic fun start(context: Context, newsId: String) {
            context.startActivity(Intent(context, NewsUpdatesActivity::class.java).apply {
                putExtra("news_id", newsId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and look up its required child views
        val view = layoutInflater.inflate(R.layout.activity_news_updates, null, false)
        // A missing view throws at once, with the resource name in the message, instead of failing
        // later on first use.
        val recyclerView = b_2.findViewByIdRecursive(view, R.id.rv_news) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_news))
        val textView = b_2.findViewByIdRecursive(view, R.id.tv_news_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_news_title))
        // The cast requires the layout root to be a LinearLayout; any other root throws
        // ClassCastException here.
        val layout = view as LinearLayout
        binding = HeadingBinding(layout, recyclerView, textView, 7)
        setContentView(layout)

        newsId = intent?.getStringExtra("news_id").orEmpty()
        ToolbarHelper().setupToolbar(this, null, getString(R.string.page_title_news))

        (binding.recyclerNews as RecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@NewsUpdatesActivity)
        }

        // Observing with the activity as owner stops updates once the activity is destroyed.
        // Because each emission sets a new adapter, the whole list is rebound every time.
        viewModel.loadNews(newsId).observe(this) {
            val adapterInstance = UpdateListAdapter(it, ActionDispatcher(this, 8))
            (binding.recyclerNews as RecyclerView).adapter = adapterInstance
        }
    }

    fun configureViews() {
        (binding.tvTitle as TextView).setupTextView()
        (binding.recyclerNews as RecyclerView).setupRecyclerView()
    }

}
