package unnamed;

import java.io.Serializable;

//序列化对象基类,可忽略未知字段
@IgnoreUnknownJson(ignoreUnknown = true)
public class SerializableModel implements Serializable {
}
