// Stand-in for com.google.android.gms.wearable.Node (Wear OS data layer): a device of the
// network, known by its id.
package com.google.android.gms.wearable

interface Node {
    val id: String
}
