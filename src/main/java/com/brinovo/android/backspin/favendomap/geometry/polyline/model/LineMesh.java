/*
 * Turns a polyline of at least two points into triangle mesh data. Consecutive points become
 * segments. Each point becomes two vertices at the same position with opposite segment normals,
 * and each vertex carries a miter direction for its joint. The description is built on the first
 * getDescription call and then cached, with two triangles per segment indexing into the vertex
 * lists.
 */
package com.brinovo.android.backspin.favendomap.geometry.polyline.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.rajawali3d.math.vector.Vector3;

/**
 *  generate a the lines vector geometry
 */
public class LineMesh {
    private List<Vector3> points;
    private List<Segment> segments;
    private GeometryDescription description;

    /**
     * generate a model for a line with at least two points
     * @param points list of points
     */
    public LineMesh(List<Vector3> points) {
        // Empty and single-point lists are rejected with an Error, since a line needs at least one
        // segment.
        if (points.size() <= 1) {
            throw new Error("no line mesh object for only one point possible");
        }

        this.points = points;
        this.segments = new ArrayList<>();

        // For n points this makes n-1 segments from consecutive pairs. Segment keeps the caller's
        // vectors, but its getters return clones, so the description never shares them.
        for (int i = 0; i < points.size() - 1; i++) {
            Vector3 p1 = points.get(i);
            Vector3 p2 = points.get(i + 1);
            segments.add(new Segment(p1, p2));
        }
    }

    /**
     * Flat index of offset i from the start of pair j when each pair has k vertices. With k=2,
     * offsets 2 and 3 reach into the next pair.
     */
    private int vertexIndex(int i, int j, int k) {
        return i + j * k;
    }

    private GeometryDescription buildDescription() {
        List<Vector3> positions = new LinkedList<>();
        List<Vector3> normals = new LinkedList<>();
        List<Vector3> miters = new LinkedList<>();
        List<Integer> indices = new LinkedList<>();

        for (int i = 0; i < segments.size(); i++) {
            // inverted segment normal
            Segment segment = segments.get(i);
            // Segment getters return clones, so negating or normalizing here never alters the
            // stored segment.
            Vector3 normal0 = segment.getNormal().clone().multiply(-1.0);
            // normal
            Vector3 normal1 = segment.getNormal();

            // segment direction
            Vector3 direction = segment.getDirection();
            direction.normalize();

            // Only the first segment adds its start point, since later starts equal the previous
            // end, so n points yield 2n vertices.
            if (i == 0) { // special case for first segment append start points
                Vector3 start = segment.getStart();
                positions.add(start);
                positions.add(start);
                normals.add(normal0);
                normals.add(normal1);
                // The start has no previous segment, so its miter is just the segment direction.
                Vector3 miter = Vector3.addAndCreate(direction, direction);
                miter.normalize();
                miters.add(miter);
                miters.add(miter);
            }

            // add vertex positions for this segment
            Vector3 end = segment.getEnd();
            positions.add(end);
            positions.add(end);
            normals.add(normal0);
            normals.add(normal1);

            // compute miter lines for triangle intersections
            Vector3 nextDirection = direction;
            if (i + 1 < segments.size()) {
                Segment nextSegment = segments.get(i + 1);
                nextDirection = nextSegment.getDirection();
                nextDirection.normalize();
            }
            // At a joint the miter is the normalized sum of both unit directions: (1,0,0) and
            // (0,1,0) give about (0.707,0.707,0). At the last point nextDirection is direction
            // itself, so the miter equals the direction.
            Vector3 miter = Vector3.addAndCreate(nextDirection, direction);
            miter.normalize();
            miters.add(miter);
            miters.add(miter);

            // generate final indices from forth points
            indices.add(vertexIndex(1, i, 2));
            indices.add(vertexIndex(0, i, 2));
            indices.add(vertexIndex(2, i, 2));
            indices.add(vertexIndex(1, i, 2));
            indices.add(vertexIndex(2, i, 2));
            indices.add(vertexIndex(3, i, 2));
        }

        return new GeometryDescription(positions, normals, miters, indices);
    }

    public GeometryDescription getDescription() {
        if (this.description == null) {
            this.description = buildDescription();
        }
        return this.description;
    }

    private class Segment {
        private Vector3 direction, normal, start, end;

        Segment(Vector3 p1, Vector3 p2) {
            this.start = p1;
            this.end = p2;
            direction = Vector3.subtractAndCreate(p2, p1);
            // Quarter turn counterclockwise in the XY plane, not normalized and with z set to 0:
            // direction (3,0,0) gives (0,3,0).
            normal = new Vector3(-direction.y, direction.x, 0.0);
        }

        Vector3 getDirection() {
            return direction.clone();
        }

        Vector3 getNormal() {
            return normal.clone();
        }

        Vector3 getStart() {
            return start.clone();
        }

        Vector3 getEnd() {
            return end.clone();
        }
    }
}
