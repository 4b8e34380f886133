package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the wallpaper component's response beans; unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseBean implements Serializable {
}
