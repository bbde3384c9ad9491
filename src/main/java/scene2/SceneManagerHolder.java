/*
 * Holds the shared SceneManager; SceneManager.reset replaces it with a new instance.
 */
package scene2;

abstract class SceneManagerHolder {
    public static SceneManager instance = new SceneManager();
}
