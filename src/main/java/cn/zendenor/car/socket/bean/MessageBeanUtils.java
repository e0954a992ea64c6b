/*
 * Holds process-wide camera and control state in static fields, so every caller in the JVM sees
 * and changes the same values. MultimediaUtils stores the current camera state and one multimedia
 * bean, and offers checks that group several states together. ControlUtils stores only a control
 * state.
 */
package cn.zendenor.car.socket.bean;

public class MessageBeanUtils {

    public static class MultimediaUtils {
        public enum SocketMultimediaState {
            CameraClickED, CameraCouldReceive, CameraNull, CameraReceiveing, CameraSuccess,
        }

        /**
         * Public static and shared by all callers. Nothing in this class assigns or clears it.
         */
        public static MessageBeanMultimediaCarmra multi;

        /**
         * Starts as CameraNull and changes only through setState.
         */
        private static SocketMultimediaState state = SocketMultimediaState.CameraNull;


        /**
         * True while a capture is pending or in progress: Clicked, CouldReceive or Receiveing, but
         * not Success or Null.
         */
        public static boolean cameraISClicked() {

            return state == SocketMultimediaState.CameraClickED || state == SocketMultimediaState.CameraCouldReceive
                    || state == SocketMultimediaState.CameraReceiveing;

        }

        /**
         * Narrower than cameraISClicked: only CouldReceive and Receiveing, so the bare Clicked
         * state gives false.
         */
        public static boolean cameraISReceive() {

            return state == SocketMultimediaState.CameraCouldReceive || state == SocketMultimediaState.CameraReceiveing;

        }

        /**
         * The receive states plus Success. Clicked and Null give false.
         */
        public static boolean cameraISReceiveOrSuccess() {

            return state == SocketMultimediaState.CameraCouldReceive
                    || state == SocketMultimediaState.CameraReceiveing
                    || state == SocketMultimediaState.CameraSuccess;

        }

        public static SocketMultimediaState getState() {
            return state;
        }

        public static void setState(SocketMultimediaState SocketState) {
            state = SocketState;
        }

    }

    public static class ControlUtils {
        public enum SocketControlState {
            ControlClickED, ControlNull, ControlSuccess
        }

        /**
         * Starts as ControlNull and changes only through setState.
         */
        private static SocketControlState state = SocketControlState.ControlNull;


        public static SocketControlState getState() {
            return state;
        }

        public static void setState(SocketControlState SocketState) {
            state = SocketState;
        }

    }
}
