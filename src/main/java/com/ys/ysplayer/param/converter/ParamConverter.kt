package com.ys.ysplayer.param.converter

/**
 * 参数转换器接口
 *
 */
interface ParamConverter<Source, Target> {
    /**
     * 将源对象转换为目标对象
     * @param source 源对象
     * @return 目标对象
     */
    fun convert(source: Source): Target
}
