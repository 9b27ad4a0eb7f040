// Stand-in for the host's type: a key of model data.
package net.neoforged.neoforge.client.model.data;

public final class ModelProperty<T> {
}
