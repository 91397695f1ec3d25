package com.android.barcode.encode;

/**
 * 文本格式转换器.
 * 
 */
interface Formatter {
  /**
   * 格式化信息.
   * 
   * @param text 想要格式化的文本.
   * @param type 格式化类型.
   * @return 格式化后的文本.
   */
  CharSequence format(CharSequence text, int type);
}
