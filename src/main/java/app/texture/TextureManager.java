/*
 * Keeps a process-wide registry of textures tagged with the class of the current manager. It loads
 * each texture, or reuses data from one with the same name, and frees textures in bulk when that
 * manager is done. create, start, attach and stop pass straight through to current. releaseAll
 * deletes the GL ids of textures owned by current or marked for deletion, then restores the top of
 * stack as current. If stack is empty, it empties the registry.
 */
package app.texture;

import android.opengl.GLES20;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gl.BaseTexture;
import manager.BaseManager;

public final class TextureManager extends BaseManager {

    private static TextureManager instance;

    /**
     * The instance is created lazily with no locking, so the first call must not race with another
     * thread.
     */
    public static TextureManager getInstance() {
        if (instance == null) {
            instance = new TextureManager();
        }
        return instance;
    }

    /**
     * The copy-on-write list gives iterators a snapshot, so cleanUnused can remove items while it
     * walks the list.
     */
    private List<Texture> textures = Collections.synchronizedList(new CopyOnWriteArrayList<>());

    private TextureManager() {
        stack = Collections.synchronizedList(new CopyOnWriteArrayList<BaseTexture>());
    }

    /**
     * With p_reload true, the name scan, the owner tag and the list insert are all skipped, and
     * the texture is only loaded again.
     */
    private void addTexture(Texture p_texture, boolean p_reload) {
        if (!p_reload) {
            for (int i = 0, n = this.textures.size(); i < n; i++) {
                // An instance already in the list returns at once without loading. A different
                // instance with the same name copies from the registered one. The scan does not
                // stop there, so a later match with that name copies again.
                if (this.textures.get(i).getName().equals(p_texture.getName())) {
                    if (this.textures.get(i) == p_texture) {
                        return;
                    }
                    p_texture.copyFrom(this.textures.get(i));
                }
            }
            // The owner string is what releaseAll compares against current's class to decide which
            // textures it frees.
            p_texture.setOwner(this.current.getClass().toString());
        }
        try {
            // A TextureException is rethrown unchecked, and the texture is then never added to the
            // list.
            p_texture.load();
        } catch (Texture.TextureException e) {
            throw new RuntimeException(e);
        }
        if (!p_reload)
            this.textures.add(p_texture);
    }

    public Texture create(Texture p_texture) {
        this.current.register(p_texture);
        return p_texture;
    }

    public void start() {
        this.current.start();
    }

    public void attach(Texture p_texture) {
        this.current.attach(p_texture);
    }

    public void stop() {
        this.current.stop();
    }

    public void add(Texture p_texture) {
        addTexture(p_texture, false);
    }

    /**
     * Drops textures marked for deletion from the list without unloading them, and reloads every
     * remaining texture in place.
     */
    public void cleanUnused() {
        for (Iterator<Texture> it = this.textures.iterator(); it.hasNext(); ) {
            Texture t = it.next();
            if (t.isMarkedForDeletion()) {
                this.textures.remove(t);
            } else {
                addTexture(t, true);
            }
        }

    }

    public void release(Texture p_texture) {
        try {
            p_texture.unload();
        } catch (Texture.TextureException e) {
            throw new RuntimeException(e);
        }
        this.textures.remove(p_texture);

    }

    /**
     * Each matching texture is disposed and its GL id collected, so all of them can be deleted in
     * one glDeleteTextures call.
     */
    public void releaseAll() {
        try {
            int size = this.textures.size();
            int[] toDelete = new int[size];
            int count = 0;
            for (int i = 0; i < size; i++) {
                Texture t = this.textures.get(i);
                if (t.getOwner().equals(this.current.getClass().toString()) || t.isMarkedForDeletion()) {
                    t.dispose();
                    toDelete[count++] = t.getTextureId();
                    this.textures.remove(i);
                    // Lowering both size and i keeps the walk aligned after a removal. In [a,b,c]
                    // with b removed at i=1, the loop continues at i=1, which is now c.
                    size--;
                    i--;
                }
            }
            // With no GL context the collected ids are not deleted, but the textures are still
            // removed from the list.
            if (BaseTexture.isContextAvailable())
                GLES20.glDeleteTextures(count, toDelete, 0);
            // The manager on top of stack becomes current again and is started. Without one, every
            // texture is dropped from the registry, whatever its owner.
            if (this.stack.size() > 0) {
                this.current = this.stack.get(this.stack.size() - 1);
                start();
            } else {
                this.textures.clear();
            }
        } catch (Texture.TextureException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Releases only when no manager is stacked; nextTexture is not used.
     */
    public void onSwitch(BaseTexture nextTexture) {
        if (this.stack.size() == 0) {
            releaseAll();
        }

    }

    public void resume(ResourceKeys pool) {
        pool.resume();
    }

}
