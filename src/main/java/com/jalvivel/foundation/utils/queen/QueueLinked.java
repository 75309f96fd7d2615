/*
 * Links nodes from front to rear: enqueue appends after rear and dequeue takes from front. Both
 * ends are null exactly when the queue is empty.
 */
package com.jalvivel.foundation.utils.queen;

/**
 * A first-in first-out queue of linked nodes; front is null when it is empty.
 */
public class QueueLinked {
    public Node front;
    private Node rear;

    public void enqueue(Object data) {
        Node node = new Node(data);
        if (rear == null) {
            front = node;
        } else {
            rear.next = node;
        }
        rear = node;
    }

    /**
     * Removes and returns the oldest element, or null when the queue is empty.
     */
    public Object dequeue() {
        if (front == null) {
            return null;
        }
        Object data = front.data;
        front = front.next;
        // Clearing rear with the last node keeps enqueue from linking onto a removed node while
        // front stays null.
        if (front == null) {
            rear = null;
        }
        return data;
    }

    public static class Node {
        public Object data;
        public Node next;

        public Node(Object data) {
            this.data = data;
        }
    }
}
