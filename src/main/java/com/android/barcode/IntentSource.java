package com.android.barcode;

/**
 * Where a scan request came from.
 */
public enum IntentSource {
  /**
   * Reordering these constants changes their ordinal() values; NONE is last.
   */
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
