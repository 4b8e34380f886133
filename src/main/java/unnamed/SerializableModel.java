package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

//序列化对象基类,可忽略未知字段
@JsonIgnoreProperties(ignoreUnknown = true)
public class SerializableModel implements Serializable {
}
