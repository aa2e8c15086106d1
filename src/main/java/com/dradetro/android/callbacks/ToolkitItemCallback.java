/*
 * Reports a clicked toolkit item, or that content must be purchased first.
 */
package com.dradetro.android.callbacks;

import com.dradetro.android.models.LibraryData;

public interface ToolkitItemCallback {

    void onToolkitItemClicked(LibraryData toolkitItem);

    void onContentPurchaseNeeded();

}
