package unnamed;

// The settings of the level MapLoader loads.
public final class LevelSettings {
    public int timeLimit;
}
