/*
 * Wraps the KeywordTextWatcher that set up the results adapter, which receives this wrapper.
 */
package com.evravan.jewelflowpro.feature_keywordsearch;

public final class KeywordSearchRef{

    public final KeywordTextWatcher watcher;
    public KeywordSearchRef(KeywordTextWatcher watcher){
        this.watcher = watcher;
    }

}
