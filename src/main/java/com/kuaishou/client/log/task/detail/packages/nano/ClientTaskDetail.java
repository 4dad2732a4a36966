package com.kuaishou.client.log.task.detail.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Task detail packages of the live client log.
 */
public interface ClientTaskDetail {
  /**
   * Carried by a task event; no caller sets a field of it yet.
   */
  public static final class TaskDetailPackage extends MessageNano {

    public TaskDetailPackage() {
      clear();
    }

    public TaskDetailPackage clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public TaskDetailPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
        }
      }
    }
  }
}
