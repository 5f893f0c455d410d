// Stand-in for com.google.android.gms.fitness.result.DataReadResponse (Google Fit): the data sets
// a read returned, one per requested data source.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.DataSet

class DataReadResponse internal constructor(val dataSets: List<DataSet>)
