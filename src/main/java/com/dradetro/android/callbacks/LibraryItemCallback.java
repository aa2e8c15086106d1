/*
 * Reports clicks on library items or sub-items, and when content needs purchasing.
 */
package com.dradetro.android.callbacks;

import com.dradetro.android.models.LibraryData;

public interface LibraryItemCallback {

    void onLibraryItemClicked(LibraryData libraryItem);
    void onSubItemClicked(LibraryData libraryItem);
    void onContentPurchaseNeeded();
}
