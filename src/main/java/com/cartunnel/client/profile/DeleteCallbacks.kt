package com.cartunnel.client.profile

import app.model.VmessWsProfile
import node.NodeStore

/** The NodeStore that ProfileDialogListener builds from the seven callbacks of the delete flow. */
class DeleteCallbacks(
    load: () -> List<VmessWsProfile>,
    save: (List<VmessWsProfile>) -> Unit,
    currentId: () -> String?,
    setCurrentId: (String?) -> Unit,
    snapshotHealth: (String) -> String?,
    deleteHealth: (String) -> Unit,
    restoreHealth: (String, String?) -> Unit,
) : NodeStore(load, save, currentId, setCurrentId, snapshotHealth, deleteHealth, restoreHealth)
