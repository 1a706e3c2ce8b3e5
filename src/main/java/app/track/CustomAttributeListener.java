/*
 * Callback that supplies user-defined attributes as key-value string pairs.
 */
package app.track;

import java.util.Map;

public interface CustomAttributeListener {

  /**
   * 获取自定义属性，继承该接口类的使用者必须实现该方法
   *
   * @return 自定义属性的键值对
   */
  Map<String, String> getAttributes();
}
