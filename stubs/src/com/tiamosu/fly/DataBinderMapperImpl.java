// Stand-in for the tiamosu framework: its data-binding mapper, which holds no layouts.
package com.tiamosu.fly;

public class DataBinderMapperImpl extends com.tornebex.common.DataBinderMapperImpl {}
