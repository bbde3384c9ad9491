/*
 * Holds the shared SceneDirector; SceneDirector.reset replaces it with a new instance.
 */
package scene2;

abstract class SceneDirectorHolder {
    public static SceneDirector instance = new SceneDirector();
}
