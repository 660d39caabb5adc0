/*
 * Declares a runtime-retained method annotation for field-to-field mapping, with two flags that
 * govern repeated keys and differing values under one key.
 */
package cn.mirevo.ad.dao.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段(F)映射到另外一个字段(F)
 */
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
public @interface MapF2F {
	boolean isAllowKeyRepeat() default true;//是否允许KEY重复
	boolean isAllowValueDifferentWithSameKey() default false;//当key重复时是否允许value不同
}
