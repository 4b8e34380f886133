package com.galmelix.iot.hrc.library.mapping;

/**
 *  Domain object transform to Value object
 */

public interface Mapper<VO> {
    /**
     * Converts this domain object into its value object form.
     */
    VO transform();
}
