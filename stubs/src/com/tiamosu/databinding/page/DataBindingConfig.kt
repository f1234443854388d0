// Stand-in for the tiamosu framework: the layout a data-binding page inflates.
package com.tiamosu.databinding.page

class DataBindingConfig(val layoutId: Int)
