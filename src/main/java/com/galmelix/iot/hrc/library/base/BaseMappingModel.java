/*
 * Base for Jackson models that map themselves to a view object VO. The default transform returns
 * null, so a subclass overrides it to produce one.
 */
package com.galmelix.iot.hrc.library.base;

import com.galmelix.iot.hrc.library.mapping.Mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseMappingModel<VO> extends BaseModel implements Mapper<VO> {

    // 对象本身转成 VO
    @Override
    public VO transform() {
        return null;
    }
}
