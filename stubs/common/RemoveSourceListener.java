// Stand-in for the in-app review library's listener that unregisters a finished request.
package common;

import service.ServiceConnector;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompletionSource;

/** When the source's task completes, the source leaves the connector and the count drops. */
public final class RemoveSourceListener implements OnCompleteListener<Object> {

    private final ServiceConnector connector;
    private final TaskCompletionSource<?> source;

    public RemoveSourceListener(ServiceConnector connector, TaskCompletionSource<?> source) {
        this.connector = connector;
        this.source = source;
    }

    @Override
    public void onComplete(Task<Object> task) {
        synchronized (connector.lock) {
            connector.pendingSources.remove(source);
            connector.connectionCount.decrementAndGet();
        }
    }
}
