/*
 * Filters the activity's keyword list on every edit of the search field and switches the clear
 * icon, results list and empty message to match. Matches are rebuilt into the shared
 * matchedKeywords list, and a fresh results adapter is set each time there is at least one match.
 */
package com.evravan.jewelflowpro.feature_keywordsearch;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.keywordsearch.adapter.KeywordResultsAdapter;

public final class KeywordTextWatcher implements TextWatcher {
    public final SearchInKeywords search;
    public KeywordTextWatcher(SearchInKeywords search) {
        this.search = search;
    }


    @Override
    public final void beforeTextChanged(CharSequence s,int start,int count,int after){

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onTextChanged(CharSequence s,int start,int before,int count){
        // Empty input clears the matches and shows the prompt text rather than listing every
        // keyword.
        if(s.length()==0){
            search.matchedKeywords.clear();
            // The null check covers edits made before any adapter has been set.
            if (search.resultsView.getAdapter() != null) {
                search.resultsView.getAdapter().notifyDataSetChanged();
            }
            search.clearIcon.setVisibility(View.INVISIBLE);
            search.resultsView.setVisibility(View.GONE);
            search.emptyText.setText("search by keyword");
            search.emptyText.setVisibility(View.VISIBLE);
        }else{
            // clear previous matches
            search.matchedKeywords.clear();
            // filter keywords list based on input
            for (String keyword : search.allKeywords) {
                // Case-insensitive substring match: typing "ring" keeps "Gold Ring" and "Earrings"
                // but drops "Necklace".
                if (keyword.toLowerCase()
                        .contains(s.toString().toLowerCase())) {
                    search.matchedKeywords.add(keyword);
                }
            }

            search.clearIcon.setVisibility(View.VISIBLE);
            if (search.matchedKeywords.size() > 0) {
                search.resultsView.setVisibility(View.VISIBLE);
                search.emptyText.setVisibility(View.GONE);
                // A new adapter is built on each change. It gets the same matchedKeywords list,
                // not a copy, plus a reference back to this watcher.
                KeywordSearchRef searchRef = new KeywordSearchRef(this);
                KeywordResultsAdapter adapter = new KeywordResultsAdapter();
                adapter.keywords = search.matchedKeywords;
                adapter.searchRef = searchRef;
                search.resultsView.setAdapter(adapter);
            } else {
                search.resultsView.setVisibility(View.GONE);
                search.emptyText.setText("No data found");
                search.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public final void afterTextChanged(Editable s){

    }
}
