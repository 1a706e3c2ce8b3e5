/*
 * Uppercase manufacturer names that DisplayCutoutUtil compares with the normalized
 * Build.MANUFACTURER value.
 */
package cn.lannenia.common.display;

public interface ManufacturerConstant {

    String OPPO = "OPPO";

    String VIVO = "VIVO";

    String XIAOMI = "XIAOMI";

    String HUAWEI = "HUAWEI";

    String SAMSUNG = "SAMSUNG";

    String MEIZU = "MEIZU";

    String ULONG = "ULONG";

    String LETV = "LETV";
}
