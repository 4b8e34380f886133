package unnamed;

import java.lang.annotation.Annotation;

/**
 * 携带注解的元素，获取其修饰的目标元素大小。
 */
public interface AnnotatedSized {
    /**
     * 获取注解信息
     *
     * @param annotationType 注解类型
     * @return 注解信息
     */
    <A extends Annotation> A getAnnotation(Class<A> annotationType);

    /**
     * 返回注解修饰元素的大小。
     *
     * @return 注解修饰元素的大小
     */
    int size();
}
