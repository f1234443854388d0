// Stand-in for the tiamosu navigation library: its data-binding mapper, which holds no layouts.
package com.tiamosu.navigation.databinding;

public class DataBinderMapperImpl extends com.tornebex.common.DataBinderMapperImpl {}
