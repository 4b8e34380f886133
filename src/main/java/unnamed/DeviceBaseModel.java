package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the device component's response models; also the body type of replies that carry no
 * data. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceBaseModel implements Serializable {
}
