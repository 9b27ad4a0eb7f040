// Stand-in for the host's type: the loaded mod, as handed to its constructor.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    @Override
    public String toString() {
        return modId;
    }
}
