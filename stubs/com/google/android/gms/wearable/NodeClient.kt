// Stand-in for com.google.android.gms.wearable.NodeClient (Wear OS data layer). The paired device
// is not here: one connected node stands for it.
package com.google.android.gms.wearable

import com.google.android.gms.tasks.Task

class NodeClient internal constructor() {

    val connectedNodes: Task<List<Node>>
        get() = Task.call { listOf(PAIRED_NODE) }

    private companion object {
        val PAIRED_NODE = object : Node {
            override val id = "paired-node"
        }
    }
}
