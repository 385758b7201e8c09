// Stand-in for AndEngine's org.andengine.opengl.vbo.VertexBufferObjectManager: there are no vertex buffers; it is only passed around.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
